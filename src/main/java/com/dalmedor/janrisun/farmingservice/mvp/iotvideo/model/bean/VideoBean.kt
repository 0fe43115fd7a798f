/*
 * Holds a video source's connection fields as strings, each defaulting to an empty string rather
 * than null.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotvideo.model.bean

/**
 * Video source of a scene. address is the platform host or the page/stream URL, depending on
 * providercode; channel is the camera id.
 */
class VideoBean {
    var address = ""
    var porttcp = ""
    var providercode = ""
    var username = ""
    var password = ""
    var channel = ""
}
