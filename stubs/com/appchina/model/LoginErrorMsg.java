// Stand-in for the store's account SDK: a sign-in that did not complete.
package com.appchina.model;

public class LoginErrorMsg {
}
