// Stand-in for the store's account SDK: an error handed to a sign-in callback.
package com.appchina.model;

public class ErrorMsg {
}
