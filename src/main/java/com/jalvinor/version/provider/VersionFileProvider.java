package com.jalvinor.version.provider;

import android.support.v4.content.FileProvider;

/**
 * Shares the downloaded APK with the installer (paths in res/xml/file_paths.xml).
 */
public class VersionFileProvider extends FileProvider {
}
