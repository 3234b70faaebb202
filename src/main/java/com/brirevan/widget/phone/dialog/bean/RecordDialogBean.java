package com.brirevan.widget.phone.dialog.bean;

import com.brirevan.widget.phone.dialog.BaseDialogBean;

/**
 * The bean for {@link com.brirevan.widget.phone.dialog.childrenDialog.RecordDialog} which does not need any parameters
 */
public class RecordDialogBean extends BaseDialogBean {
}
