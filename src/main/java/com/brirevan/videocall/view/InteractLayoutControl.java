/*
 * Adds an interact button to the shared call controls. The constructor inflates the interact
 * layout, runs the base initViews on it, and sends interact clicks to displayInteract.
 */
package com.brirevan.videocall.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.brirevan.videocall.R;
import com.brirevan.videocall.utils.NoDoubleClickListener;

public class InteractLayoutControl extends BaseVideoLayoutControl{

    private View controlView;
    private ImageView interactButton;

    InteractLayoutControl(Context context, VideoCallView videoCallView) {
        super(videoCallView);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the caller attaches the view from getView, which returns
        // this same instance each time.
        controlView = inflater.inflate(R.layout.videochat_interact_control_layout, null);

        setupViews();
    }

    @Override
    public View getView() {
        return controlView;
    }

    private void setupViews() {
        // This must run before the click listener below is set, since it fills in the base fields
        // the shared buttons use.
        super.initViews(controlView);
        interactButton = (ImageView) controlView.findViewById(R.id.iv_interact);

        interactButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSafeClick(android.view.View v) {
                videoCallView.displayInteract();
            }
        });

    }
}
