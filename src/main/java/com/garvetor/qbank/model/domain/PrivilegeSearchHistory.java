/*
 * Wraps a list of strings kept as privilege search history.
 */
package com.garvetor.qbank.model.domain;

import java.util.List;

public class PrivilegeSearchHistory {

    public List<String> listHistory;

}
