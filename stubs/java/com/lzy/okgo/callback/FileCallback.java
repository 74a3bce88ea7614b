// Stand-in for the OkGo 3 HTTP library (com.lzy.okgo): writes the body to destFileDir/destFileName, reporting progress.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(destFileDir);
        // This stub uses destFileDir and destFileName exactly as given, even when empty, while
        // OkGo falls back to a default download folder and a name taken from the response.
        if (!dir.isDirectory() && !dir.mkdirs()) throw new java.io.IOException("cannot create " + dir);
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        long done = 0, last = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (now - last >= 100) { // at most ten reports a second, and the last one below
                    last = now;
                    report(done, total);
                }
            }
        }
        report(done, total);
        return file;
    }

    private void report(long done, long total) {
        final Progress p = new Progress(done, total);
        OkGo.runOnUi(() -> downloadProgress(p));
    }
}
