/*
 * Makes the video call service available to other modules. One VideoCallServiceImpl is created
 * along with the component, and configure registers it with Router under IVideoCallService. Every
 * other lifecycle hook is empty.
 */
package com.brirevan.component;

import android.content.Context;

import com.brirevan.component.api.videocall.IVideoCallService;
import com.brirevan.component.core.Component;
import com.brirevan.component.core.Router;
import com.brirevan.component.serviceimpl.VideoCallServiceImpl;

public class VideoCallComponent extends Component {

  IVideoCallService videoCallService = new VideoCallServiceImpl();

  @Override
  public void execute() {

  }

  @Override
  public void configure(Context context) {
    // The context argument is not used.
    Router.registerService(IVideoCallService.class, videoCallService);
  }

  @Override
  public void clearAll() {

  }

  @Override
  public void processStart() {

  }

  @Override
  public void processEnd() {

  }

  @Override
  public void accountInit(Object object) {

  }

  @Override
  public void accountLogout(Object object) {

  }

}
