package com.pelvenor.utils;

import androidx.core.content.FileProvider;

/**
 * 自定义FileProvider
 */

public class SCCFileProvider extends FileProvider {}
