package com.brirevan.settings.debug.bigdata;

/**
 * @desc 将 ListView 中使用到的控件集合在一个特点的 ViewHolder 中，以提升效率
 */

public interface BaseViewHolder {
}
