package com.brirevan.widget.phone.dialog;

/**
 * 该类是dialog的装载实体类<br/>
 */

public class BaseDialogBean {

}
