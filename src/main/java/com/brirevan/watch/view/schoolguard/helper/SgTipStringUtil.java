/*
 * Builds the school-guard tip sentences by picking a format string resource by type and filling it
 * with the child's name, plus a time for the upcoming-event tips. The name starts as a default
 * resource string and can be replaced with setName before tips are built; an unknown type logs and
 * yields an empty string.
 */
package com.brirevan.watch.view.schoolguard.helper;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

public class SgTipStringUtil
{

    /** 正在上学提示 */
    public static final int TYPE_IS_GO_SCHOOL = 1;

    /** 在家守护提示 */
    public static final int TYPE_IS_GUARDING_HOME = 2;

    /** 即将上学提示 */
    public static final int TYPE_WILL_GO_SCHOOL = 3;

    /** 即将放学提示 */
    public static final int TYPE_WILL_BACK_HOME = 4;

    /** 明天上学提示 */
    private static final int TYPE_WILL_TOMORROW = 5;


    private Context context;

    private String name;

    public SgTipStringUtil(Context context) {
        this.context = context;
        // Until setName is called, every tip is formatted with this default name from resources.
        this.name = context.getResources().getString(R.string.baby_info_defaut_name);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * 显示正在上学提示、或在家守护提示
     *
     * @param type 提示类型
     * @return 提示文字，类型无效时为空串
     */
    public String getGuardTip(int type) {
        // Stays null when the type matches no case, which the return turns into an empty string
        // instead of formatting.
        String tip = null;
        switch (type) {
            case TYPE_IS_GO_SCHOOL:
                tip = context.getResources().getString(R.string.is_guard_go_school);
                break;

            case TYPE_IS_GUARDING_HOME:
                tip = context.getResources().getString(R.string.school_guard_guarding_home);
                break;

            default:
                LogUtil.i("invalid type");
                break;
        }

        return tip != null ? String.format(tip, name) : "";
    }


    /**
     * 显示即将上学提示、即将放学提示
     *
     * @param time 时间
     * @param type 即将上学、放学、明天上学的提示类型
     * @return 提示文字，类型无效时为空串
     */
    public String getWillTip(String time, int type) {
        String tip = null;
        switch (type) {
            case TYPE_WILL_GO_SCHOOL:
                tip = context.getResources().getString(R.string.will_guard_go_school);
                break;

            case TYPE_WILL_BACK_HOME:
                tip = context.getResources().getString(R.string.will_guard_back_home);
                break;

            case TYPE_WILL_TOMORROW:
                tip = context.getResources().getString(R.string.will_guard_tomorrow);
                break;

            default:
                LogUtil.i("invalid type");
                break;
        }
        // Arguments go in as time, then name, so the chosen resource's format specifiers must take
        // them in that order or by index.
        return tip != null ? String.format(tip, time, name) : "";
    }

}
