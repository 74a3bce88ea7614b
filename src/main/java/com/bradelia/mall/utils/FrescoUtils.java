/*
 * Turns a URL string into a Fresco controller that callers can set on a drawee view. The image
 * request is built first and then put into a controller that leaves animated images stopped.
 */
package com.bradelia.mall.utils;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoUtils {

    /**
     * 构建图片控制器：启用本地缩略图预览，最低请求级别为磁盘缓存，关闭渐进式加载，不自动播放动画。
     */
    public static PipelineDraweeController pipelineDraweeController(String url) {
        // Uri.parse does not validate the text, so a malformed URL is not rejected here. With the
        // disk cache as the lowest level, an image in neither cache is not fetched from the
        // network.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.DISK_CACHE)
                .setProgressiveRenderingEnabled(false)
                .build();
        // The cast is needed because build() returns the generic controller type.
        return (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(false)
                .setImageRequest(imageRequest)
                .build();
    }
}
