/*
 * Holds a map camera position (center point, zoom, tilt and bearing) as public nullable fields,
 * filled either through the constructors or through the nested Builder. The Builder collects
 * values through chained setters, and its build call rejects a missing target, while the public
 * constructors accept any values including a null target. builder(from) seeds a Builder with an
 * existing camera's values, so a caller can change one field and build a new camera without
 * altering the original instance.
 */
package com.brirevan.map.basemap.status;

import com.brirevan.map.basemap.BaseMapLatLng;

public class BaseMapCamera {
    /**
     * 地图中心点，必须要设置
     */
    public BaseMapLatLng target;

    /**
     * 地图缩放级别
     */
    public Float zoom;

    /**
     * 视角范围<br>
     * 即将俯仰角
     */
    public Float tilt;

    /**
     * 视角倾向，地图方向角度<br>
     * 即将移动方向
     */
    public Float bearing;

    /**
     * Leaves every field null, so code that unboxes zoom, tilt or bearing from such a camera
     * throws NullPointerException.
     */
    public BaseMapCamera() {

    }

    /**
     * Stores the arguments as given with no checks; unlike Builder.build, a null target is
     * accepted here.
     */
    public BaseMapCamera(BaseMapLatLng target, Float zoom, Float tilt, Float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    /**
     * 获取一个Builder构造者
     *
     * @return BaseMapCamera的Builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * 使用原有的BaseMapCamera来创建一个新的Builder
     *
     * @param from 原有的BaseMapCamera
     * @return BaseMapCamera的Builder
     */
    public static Builder builder(BaseMapCamera from) {
        return new Builder(from);
    }

    @Override
    public String toString() {
        return "BaseMapCamera{" +
                "target=" + target +
                ", zoom=" + zoom +
                ", tilt=" + tilt +
                ", bearing=" + bearing +
                '}';
    }

    public static class Builder {

        private BaseMapLatLng target;
        /**
         * Boxed so that a value never set stays null and reaches the built camera as null rather
         * than as 0.
         */
        private Float zoom;
        private Float tilt;
        private Float bearing;

        public Builder() {
        }

        /**
         * Copying assigns zoom, tilt and bearing directly, so a null value in the source stays
         * null.
         */
        public Builder(BaseMapCamera from) {
            setTarget(from.target);
            this.bearing = from.bearing;
            this.tilt = from.tilt;
            this.zoom = from.zoom;
        }

        /**
         * 位置
         */
        public Builder setTarget(BaseMapLatLng target) {
            this.target = target;
            return this;
        }

        /**
         * 缩放级别
         */
        public Builder setZoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /**
         * 俯仰角
         */
        public Builder setTilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        /**
         * 移动方向
         */
        public Builder setBearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        /**
         * Throws IllegalArgumentException only when no target was set; zoom, tilt and bearing may
         * still be null in the result.
         */
        public BaseMapCamera build() {
            if (target == null) {
                throw new IllegalArgumentException("target can't null");
            }
            return new BaseMapCamera(target, zoom, tilt, bearing);
        }
    }
}
