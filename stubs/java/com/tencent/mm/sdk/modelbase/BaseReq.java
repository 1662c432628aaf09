// Stand-in for the WeChat open SDK (not served by any registry): the request base type.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
