package com.garvetor.qbank.util.rx;

import b.a.ac;
import b.a.ad;
import b.a.y;

/**
 * 线程切换的转换器
 */

public class ResponseTransformer<T> implements ad<T, T> {
    @Override
    public ac<T> a(y<T> upstream) {
        // Returns the upstream with two scheduler settings applied, and the element type stays T.
        return upstream.c(b.a.m.a_2.b()).a(b.a.a.b.a_2.a());
    }
}
