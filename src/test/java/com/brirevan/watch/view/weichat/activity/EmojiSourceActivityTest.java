/*
 * Robolectric test of EmojiSourceActivity as the chat list starts it. The test calls
 * EmojiSourceActivity.start from a plain host activity, takes the intent it produced and builds
 * the emoji screen from it. The test checks that the transition name passes through, that the
 * image has a controller, and how the source line reads with a name and with an empty one. A tap
 * on the root finishes the screen.
 */
package com.brirevan.watch.view.weichat.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.soloader.SoLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A network emoji in the chat opens full screen with where it comes from; a tap closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmojiSourceActivityTest {

    /**
     * Used both as the image URL and as the bubble's transition name; the emoji view must end up
     * with the same string.
     */
    private static final String EMOJI_URL = "http://127.0.0.1/emoji/hello.gif";

    @Before
    public void setUp() {
        // Fresco loads native code; putting SoLoader in test mode first lets Fresco.initialize run
        // under Robolectric.
        SoLoader.setInTestMode();
        Fresco.initialize(RuntimeEnvironment.getApplication());
    }

    private EmojiSourceActivity open(String sourceName) {
        // the chat list starts it from the emoji bubble it shows
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        View bubble = new View(chat);
        bubble.setTransitionName(EMOJI_URL);
        // The arguments are the emoji URL, a second image URL, the source name and the bubble
        // whose transition name is shared.
        EmojiSourceActivity.start(chat, EMOJI_URL, "http://127.0.0.1/emoji/logo.png", sourceName, bubble);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        // This checks that start fired an explicit intent for the emoji screen before building it.
        assertEquals(EmojiSourceActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EmojiSourceActivity.class, intent).setup().get();
    }

    @Test
    public void emojiShowsFullScreenWithItsSourceAndClosesOnTap() {
        EmojiSourceActivity activity = open("Cartoon pack");

        SimpleDraweeView emoji = (SimpleDraweeView) activity.findViewById(R.id.sdv_source_emoji);
        assertEquals(EMOJI_URL, emoji.getTransitionName());
        // hasController shows that an image request was set up for the drawee, not that anything
        // loaded.
        assertTrue(emoji.hasController());
        TextView source = (TextView) activity.findViewById(R.id.tv_emoji_source_name);
        assertEquals("From Cartoon pack", source.getText().toString());

        activity.findViewById(R.id.rl_emoji_source_root).performClick();
        // isFinishing is true once finish() has been called, so the tap closed the screen.
        assertTrue(activity.isFinishing());

        // no source name: the line stays empty instead of a bare "From "
        EmojiSourceActivity unnamed = open("");
        assertEquals("", ((TextView) unnamed.findViewById(R.id.tv_emoji_source_name)).getText().toString());
    }
}
