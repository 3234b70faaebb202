package com.brirevan.component.api.selectimage.bean;

public class ImgSelectBean {
}
