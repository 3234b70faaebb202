package com.brirevan.widget.phone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Dialogs the screens build through DialogUtil: they show the bean's texts and their buttons call
 * the bean's listener back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogUtilTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void doubleButtonDialogShowsTextsAndCallsBack() {
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean("Unbind", "Unbind this watch?", "No", "Yes");
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                calls.add("left");
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                calls.add("right");
                DialogUtil.dismissDialog(dialog);
            }
        });
        Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(activity, bean, false);
        DialogUtil.showDialog(dialog);

        assertEquals("Unbind", text(dialog, R.id.tv_title));
        assertEquals("Unbind this watch?", text(dialog, R.id.tv_content));
        assertEquals("No", text(dialog, R.id.btn_cancel));
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("[left, right]", calls.toString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void buttonListReportsItemsByIndexAndTheLastRowAsTheBottomButton() {
        ButtonListBean bean = new ButtonListBean("Photo", new CharSequence[]{"Camera", "Album"}, 17, "Cancel");
        bean.setClickListener(new ButtonListBean.OnClickListener() {
            @Override
            public void onItemClick(Dialog dialog, int position, View view) {
                calls.add("item" + position);
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View view) {
                calls.add("bottom");
            }
        });
        Dialog dialog = DialogUtil.makeButtonListDialog(activity, bean, false);
        DialogUtil.showDialog(dialog);

        ListView list = (ListView) dialog.findViewById(R.id.lv_items);
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            row.findViewById(R.id.btn_text).performClick();
        }
        assertEquals("[item0, item1, bottom]", calls.toString());
    }

    @Test
    public void editDialogHandsTheTypedTextToTheButtons() {
        EditDialogBean bean = new EditDialogBean("Name", null, "Cancel", "Save");
        final String[] saved = new String[1];
        bean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText editText, ImageView clearView, TextView rightButton) {
                calls.add("create");
            }

            @Override
            public void onLeftClick(Dialog dialog, String text, View view, EditText editText) {
                calls.add("left");
            }

            @Override
            public void onRightClick(Dialog dialog, String text, View view, EditText editText) {
                saved[0] = text;
            }
        });
        EditDialog dialog = DialogUtil.makeDoubleBtnEditDialog(activity, bean, false);
        DialogUtil.showDialog(dialog);

        assertEquals(View.GONE, dialog.findViewById(R.id.tv_content).getVisibility());
        ((EditText) dialog.findViewById(R.id.et_text)).setText("Grandma");
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("Grandma", saved[0]);
        dialog.findViewById(R.id.iv_delete).performClick();
        assertEquals("", ((EditText) dialog.findViewById(R.id.et_text)).getText().toString());
        assertEquals("[create]", calls.toString());
    }

    @Test
    public void loadingDialogShowsItsTextOnlyWhenThereIsOne() {
        LoadingDialog dialog = DialogUtil.makeLoadingDialog(activity, new LoadingDialogBean("Saving"), true);
        DialogUtil.showDialog(dialog);
        TextView text = (TextView) dialog.findViewById(R.id.tv_loading_text);
        assertEquals("Saving", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());

        dialog.setText("");
        assertEquals(View.GONE, text.getVisibility());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
