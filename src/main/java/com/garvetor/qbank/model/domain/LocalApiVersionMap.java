/*
 * Maps string keys to LocalApiVersion entries in a HashMap.
 */
package com.garvetor.qbank.model.domain;

import java.util.HashMap;

public class LocalApiVersionMap {

    /**
     * 文件流返回的对象
     */
    public HashMap<String, LocalApiVersion> map;
}
