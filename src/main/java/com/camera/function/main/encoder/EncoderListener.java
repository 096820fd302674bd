package com.camera.function.main.encoder;

/**
 * Told when an encoder has its codec configured and started (for AvcEncoder: its input surface
 * exists, so the renderer can hand the preview texture to the encoder's worker).
 */
public interface EncoderListener {
    void onPrepared(BaseEncoder encoder);
}
