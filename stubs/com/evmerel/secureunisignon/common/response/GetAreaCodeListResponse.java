/*
 * Stand-in for the sign-in SDK com.evmerel.secureunisignon, a sign-in service that is not rebuilt
 * here: only the members the app calls.
 */
package com.evmerel.secureunisignon.common.response;

/**
 * Reply to a area code list.
 */
public class GetAreaCodeListResponse extends ResponseResult {
}
