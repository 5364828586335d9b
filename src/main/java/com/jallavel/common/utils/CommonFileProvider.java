/*
 * Subclasses FileProvider with no changes, inheriting all of its behavior.
 */
package com.jallavel.common.utils;

import androidx.core.content.FileProvider;

public class CommonFileProvider extends FileProvider {
}
