/*
 * Pairs an upgrade version number with a showTime long value.
 */
package com.garvetor.qbank.model.domain;

public class UpgradeNotice {

    public long version;
    public long showTime;

}
