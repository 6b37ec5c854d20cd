package com.baidu.gamesdk;

/** Stand-in for the Baidu game SDK's answer to a request. */
public interface IResponse<T> {

    void onResponse(int resultCode, String resultDesc, T extraData);
}
