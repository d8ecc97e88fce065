// Stand-in for com.alibaba:arouter-api (not served): the marker interface of services found by route path.
// The app calls none of its members.
package com.alibaba.android.arouter.facade.template;

public interface IProvider {
}
