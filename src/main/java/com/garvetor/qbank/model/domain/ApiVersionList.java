/*
 * Holds a list of version entries, each pairing a numeric version with a transcode string.
 */
package com.garvetor.qbank.model.domain;

import java.util.List;

public class ApiVersionList {

    /**
     * 接口返回的版本集合
     */
    public List<ApiVersion> interfaceList;

    public static class ApiVersion{
        public long version;
        public String transcode;
    }

}
