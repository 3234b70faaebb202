package com.brirevan.common.push.bean;

public class ImMessageData {
}
