/*
 * Declares a constant holding the photo dial component's fully qualified name.
 */
package com.brirevan.component.api.photodial;

/**
 * Description : 相片表盘路由入口
 *
 */
public interface IPhotoDialComponent {

    String componentName = "com.brirevan.component.PhotoDialComponent";
}
