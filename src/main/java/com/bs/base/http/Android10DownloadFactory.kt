/*
 * Gives RxHttp the content Uri to write a download into, placing the file in the app-specific
 * downloads directory.
 */
package com.bs.base.http

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import okhttp3.Response
import rxhttp.wrapper.callback.UriFactory
import java.io.File

/**
 * 下载文件的 Uri 工厂：文件存到应用外部私有目录 Download 下（无需存储权限，Android 10 分区存储可用），
 * 通过 FileProvider（authority 为 包名.fileprovider）以 content:// Uri 给出，可直接用于安装等 Intent
 */
class Android10DownloadFactory(context: Context, private val fileName: String) : UriFactory(context) {

    override fun insert(response: Response): Uri {
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is used instead.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: File(context.filesDir, Environment.DIRECTORY_DOWNLOADS)
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, fileName)
        // A manifest provider with this authority must have paths that cover both directories,
        // otherwise getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }
}
