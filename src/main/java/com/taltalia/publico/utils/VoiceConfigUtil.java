/*
 * Keeps at most one playback thread. Play stops any running one, builds the PCM round once, then
 * starts a thread that writes that round to a streaming AudioTrack until it is interrupted. Play
 * and Stop are synchronized on the class, and playThread always names the current thread.
 */
package com.taltalia.publico.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.charset.StandardCharsets;

/**
 * Sound-wave provisioning: plays the network data to a listening device as tones, over and over until
 * {@link #Stop()}. A round is a start tone, then tag and data as UTF-8 bytes, each byte as two tones
 * (high nibble, low nibble; nibble n at 1000 + 200 * n Hz), then a pause.
 */
public class VoiceConfigUtil {
    private static final int SAMPLE_RATE = 44100;
    /**
     * Each tone lasts 50 ms, which is 44100 * 50 / 1000 = 2205 samples.
     */
    private static final int TONE_MS = 50;
    private static final int START_HZ = 800;
    /**
     * 22050 samples that buildRound never writes, so they stay zero, which is silence.
     */
    private static final int PAUSE_MS = 500;

    private static volatile Thread playThread;

    public static synchronized void Play(String data, String tag) {
        Stop();
        // A null tag counts as empty. A null data would be concatenated as the text "null".
        final short[] round = buildRound((tag == null ? "" : tag) + data);
        Thread thread = new Thread(() -> {
            int minBuf = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // The buffer is at least 4096 bytes, even when the reported minimum is smaller.
            AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuf, 4096), AudioTrack.MODE_STREAM);
            try {
                track.play();
                // The interrupt flag is checked only between writes, so a stopped thread may
                // finish the round it is writing first.
                while (!Thread.currentThread().isInterrupted()) {
                    track.write(round, 0, round.length);
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            } finally {
                // Runs on every exit, errors included, so the track is released each time.
                track.release();
            }
        }, "voice-config");
        playThread = thread;
        thread.start();
    }

    public static synchronized void Stop() {
        Thread thread = playThread;
        // Cleared before the interrupt, so no later call acts on the old thread again.
        playThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private static short[] buildRound(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int toneSamples = SAMPLE_RATE * TONE_MS / 1000;
        int pauseSamples = SAMPLE_RATE * PAUSE_MS / 1000;
        // Example: "ab" is 2 bytes, so 2205 * (1 + 4) + 22050 = 33075 samples.
        short[] pcm = new short[toneSamples * (1 + bytes.length * 2) + pauseSamples];
        int pos = tone(pcm, 0, START_HZ, toneSamples);
        for (byte b : bytes) {
            // The & 0xf drops the sign bits of a negative byte. For example 0xE4 gives high nibble
            // 14, which is 1000 + 200 * 14 = 3800 Hz.
            pos = tone(pcm, pos, 1000 + 200 * ((b >> 4) & 0xf), toneSamples);
            pos = tone(pcm, pos, 1000 + 200 * (b & 0xf), toneSamples);
        }
        return pcm;
    }

    private static int tone(short[] pcm, int pos, int hz, int samples) {
        for (int i = 0; i < samples; i++) {
            // The phase restarts at zero for each tone, and the amplitude is 80% of full scale.
            pcm[pos + i] = (short) (Math.sin(2 * Math.PI * hz * i / SAMPLE_RATE) * Short.MAX_VALUE * 0.8);
        }
        // Returns the next free index so the calls can chain.
        return pos + samples;
    }
}
