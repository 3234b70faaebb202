/*
 * Empty component that serves as the root of the dependency tree. Router.init registers it and
 * starts both traversals from it.
 */
package com.brirevan.component.core;

import android.content.Context;

/**
 * @Description: 各模块组件化根结点
 */
public class RootComponent extends Component {
    private static final String TAG = "RootComponent";

    /**
     * Overridden empty so the root does not list itself as its own child, which would make the
     * traversal recurse forever.
     */
    @Override
    public void dependency() {
    }

    @Override
    public void execute() {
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

    @Override
    public void configure(Context context) {
    }

    @Override
    public void clearAll() {
    }

}
