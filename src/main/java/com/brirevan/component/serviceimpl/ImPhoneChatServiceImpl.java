/*
 * Declares an empty public class with no fields, methods or interface.
 */
package com.brirevan.component.serviceimpl;

public class ImPhoneChatServiceImpl{
}
