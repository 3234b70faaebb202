package com.brirevan.watch.net.watch.bean.paradise;

/**
 * 积分规则列表接口的返回，内容不被读取
 */
public class IntegralRulesList {
}
