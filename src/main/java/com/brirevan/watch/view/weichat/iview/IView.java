package com.brirevan.watch.view.weichat.iview;

/**
 * MVP中View的基接口，presenter 通过它持有界面
 */
public interface IView {
}
