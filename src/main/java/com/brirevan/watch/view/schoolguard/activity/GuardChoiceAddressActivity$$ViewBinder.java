/*
 * A ButterKnife binder that fills the activity's search box and result list fields from its layout
 * and sets them back to null on unbind. findRequiredView fails when the id is missing and names
 * the field in its message. castView then checks the found view against the field's type before
 * the assignment.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brirevan.widget.phone.editText.SearchEditText;
import com.brirevan.watch.R;

public class GuardChoiceAddressActivity$$ViewBinder<T extends GuardChoiceAddressActivity>
    implements ButterKnife.ViewBinder<T>
{

    public GuardChoiceAddressActivity$$ViewBinder()
    {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T guardchoiceaddressactivity, Object obj)
    {
        guardchoiceaddressactivity.etSearchAddress = (SearchEditText)finder.castView((View)finder.findRequiredView(obj, R.id.et_search_choice_address, "field 'etSearchAddress'"), R.id.et_search_choice_address, "field 'etSearchAddress'");
        guardchoiceaddressactivity.resultListView = (ListView)finder.castView((View)finder.findRequiredView(obj, R.id.lv_search_result_poi_list, "field 'resultListView'"), R.id.lv_search_result_poi_list, "field 'resultListView'");
    }

    @Override
    public void unbind(T guardchoiceaddressactivity)
    {
        guardchoiceaddressactivity.etSearchAddress = null;
        guardchoiceaddressactivity.resultListView = null;
    }
}
