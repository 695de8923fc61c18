/*
 * Empty FileProvider subclass; all its behaviour comes from the support library class.
 */
package com.garvetor.qbank.provider;

import android.support.v4.content.FileProvider;

public class GarvetorFileProvider extends FileProvider {
}
