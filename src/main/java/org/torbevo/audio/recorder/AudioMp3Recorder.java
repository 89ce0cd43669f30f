/*
 * Each recording follows one cycle. startRecord opens the microphone and the output file, creates
 * an encoder, and starts a worker thread; the worker reads PCM blocks, posts prepare and level
 * events to the main thread, and encodes each block. release clears the recording flag, waits for
 * that thread to flush and close the file, and then stops the AudioRecord. The shared singleton
 * holds at most one recording, because startRecord begins with release. release also clears the
 * listener, so setOnAudioStateListener must be called after startRecord for events to arrive.
 */
package org.torbevo.audio.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.VbrMode;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

/**
 * 用 AudioRecord 录麦克风（16kHz 单声道 16 位），边录边用 jump3r（LAME 的 Java 移植）编码成 MP3 写入文件。
 * release() 停止录音并等编码写完、文件关闭后才返回，所以之后就能直接上传这个文件。
 */
public class AudioMp3Recorder {

    private static final int SAMPLE_RATE = 16000;
    private static final int BIT_RATE = 32;
    private static final int MAX_LEVEL = 7;

    private static AudioMp3Recorder instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AudioStateListener listener;
    private AudioRecord audioRecord;
    private Thread recordThread;
    private volatile boolean recording;

    private AudioMp3Recorder() {
    }

    public static synchronized AudioMp3Recorder getInstance() {
        if (instance == null) {
            instance = new AudioMp3Recorder();
        }
        return instance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        this.listener = listener;
    }

    public void startRecord(File outFile) throws IOException {
        release();

        // getMinBufferSize returns bytes, or a negative error code for unsupported settings.
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minBuffer <= 0) {
            throw new IOException("不支持的录音参数: " + minBuffer);
        }
        // 至少 0.1 秒一段
        final int frameSamples = Math.max(minBuffer / 2, SAMPLE_RATE / 10);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, frameSamples * 2);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IOException("录音设备初始化失败");
        }

        File dir = outFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        final OutputStream out;
        try {
            out = new FileOutputStream(outFile);
        } catch (IOException e) {
            record.release();
            throw e;
        }
        final Mp3Encoder encoder;
        try {
            encoder = new Mp3Encoder(SAMPLE_RATE, BIT_RATE);
            record.startRecording();
        } catch (RuntimeException e) {
            out.close();
            record.release();
            throw new IOException("开始录音失败: " + e.getMessage(), e);
        }

        // The worker reads audioRecord when it starts, so the field is assigned before the thread
        // starts.
        audioRecord = record;
        recording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                encodeLoop(audioRecord, encoder, out, frameSamples);
            }
        }, "AudioMp3Recorder");
        recordThread.start();
    }

    private void encodeLoop(AudioRecord record, Mp3Encoder encoder, OutputStream out, int frameSamples) {
        short[] pcm = new short[frameSamples];
        boolean prepared = false;
        try {
            // recording is volatile so the worker sees release() clear it; the loop ends once the
            // read in progress returns.
            while (recording) {
                int n = record.read(pcm, 0, pcm.length);
                // Reads of zero and negative error codes are skipped instead of being encoded.
                if (n <= 0) {
                    continue;
                }
                if (!prepared) {
                    prepared = true;
                    postPrepared();
                }
                postLevel(level(pcm, n));
                encoder.encode(pcm, n, out);
            }
            // The flush writes the encoder's buffered final frames; the finally block closes the
            // file after both normal and failed exits.
            encoder.flush(out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 按均方根音量分成 1~MAX_LEVEL 级
     */
    private static int level(short[] pcm, int n) {
        double sum = 0;
        for (int i = 0; i < n; i++) {
            sum += (double) pcm[i] * pcm[i];
        }
        double rms = Math.sqrt(sum / n);
        // Example: silence gives 1, an RMS of 16384 gives 1 + 3 = 4, and full-scale audio reaches
        // 7; min caps the case where every sample is -32768 and the formula gives 8.
        return Math.min(MAX_LEVEL, 1 + (int) (MAX_LEVEL * rms / 32768));
    }

    private void postPrepared() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read on the main thread when the event runs, so events still
                // queued after release() cleared it are dropped.
                if (listener != null) listener.onPrepared();
            }
        });
    }

    private void postLevel(final int level) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLevelChange(level);
            }
        });
    }

    /**
     * 停止录音，等 MP3 写完并关闭文件
     */
    public void release() {
        recording = false;
        // The reference is cleared before joining, so a second release() finds nothing to wait
        // for; if interrupted, the wait stops and the interrupt flag is restored.
        Thread t = recordThread;
        recordThread = null;
        if (t != null) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // When the join completes, the AudioRecord is stopped only after the worker has finished
        // reading from it.
        AudioRecord record = audioRecord;
        audioRecord = null;
        if (record != null) {
            try {
                record.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            record.release();
        }
        listener = null;
    }

    /**
     * jump3r 的底层编码接口（不经过 javax.sound，Android 上也能用），单声道 CBR。
     */
    private static class Mp3Encoder {
        private final Lame lame = new Lame();
        private final LameGlobalFlags gfp;
        private byte[] mp3buf = new byte[8192];
        private int[] samples = new int[0];

        Mp3Encoder(int sampleRate, int bitRate) throws IOException {
            GainAnalysis ga = new GainAnalysis();
            BitStream bs = new BitStream();
            Presets p = new Presets();
            QuantizePVT qupvt = new QuantizePVT();
            Quantize qu = new Quantize();
            VBRTag vbr = new VBRTag();
            Version ver = new Version();
            ID3Tag id3 = new ID3Tag();
            Reservoir rv = new Reservoir();
            Takehiro tak = new Takehiro();
            MPGLib mpg = new MPGLib();
            Interface intf = new Interface();
            Common common = new Common();

            // Each jump3r component receives its collaborators through setModules; this wiring
            // happens before lame_init and lame_init_params use the components.
            lame.setModules(ga, bs, p, qupvt, qu, vbr, ver, id3, mpg);
            bs.setModules(ga, mpg, ver, vbr);
            id3.setModules(bs, ver);
            p.setModules(lame);
            qu.setModules(bs, rv, qupvt, tak);
            qupvt.setModules(tak, rv, lame.enc.psy);
            rv.setModules(bs);
            tak.setModules(qupvt);
            vbr.setModules(lame, bs, ver);
            mpg.setModules(intf, common);
            intf.setModules(vbr, common);

            gfp = lame.lame_init();
            // Sets mono input and output at the same rate, constant bitrate of BIT_RATE kbps,
            // quality 5, and turns off automatic ID3 tags and ReplayGain analysis.
            gfp.num_channels = 1;
            gfp.in_samplerate = sampleRate;
            gfp.out_samplerate = sampleRate;
            gfp.mode = MPEGMode.MONO;
            gfp.VBR = VbrMode.vbr_off;
            gfp.brate = bitRate;
            gfp.quality = 5;
            id3.id3tag_init(gfp);
            gfp.write_id3tag_automatic = false;
            gfp.findReplayGain = false;
            int ret = lame.lame_init_params(gfp);
            // lame_init_params returns a negative value when it rejects the settings.
            if (ret < 0) {
                throw new IOException("MP3 编码参数不支持: " + ret);
            }
        }

        void encode(short[] pcm, int n, OutputStream out) throws IOException {
            if (samples.length < n) {
                samples = new int[n];
            }
            // 16 位样本放到 32 位整数的高 16 位
            for (int i = 0; i < n; i++) {
                // The int API takes 32-bit full-scale samples, so shifting by 16 keeps the
                // amplitude; the same array fills both channel arguments.
                samples[i] = pcm[i] << 16;
            }
            // Worst-case output size: a 1600-sample block needs 2000 + 7200 = 9200 bytes, so the
            // starting 8192-byte buffer grows once and is then reused.
            int need = (int) (1.25 * n) + 7200;
            if (mp3buf.length < need) {
                mp3buf = new byte[need];
            }
            int len = lame.lame_encode_buffer_int(gfp, samples, samples, n, mp3buf, 0, mp3buf.length);
            if (len < 0) {
                throw new IOException("MP3 编码失败: " + len);
            }
            out.write(mp3buf, 0, len);
        }

        void flush(OutputStream out) throws IOException {
            // Writes any remaining frames; lame_close then ends this encoder's session, and the
            // encoder is not used again.
            int len = lame.lame_encode_flush(gfp, mp3buf, 0, mp3buf.length);
            if (len > 0) {
                out.write(mp3buf, 0, len);
            }
            lame.lame_close(gfp);
        }
    }
}
