package com.calverex.smart.android.common.utils;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CCMBlockCipher;
import org.bouncycastle.crypto.modes.CCMModeCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

import java.util.Arrays;

/** AES in CCM mode (the BLE mesh network layer): ciphertext and a MIC of micBits bits, checked on decryption. */
public class AESCCMUtil {

    public static ResultBean encrypt(byte[] data, byte[] key, byte[] nonce, byte[] aad, int micBits) throws InvalidCipherTextException {
        byte[] out = run(true, data, key, nonce, aad, micBits);
        int micLength = micBits / 8;
        return new ResultBean(Arrays.copyOfRange(out, 0, out.length - micLength), Arrays.copyOfRange(out, out.length - micLength, out.length), nonce);
    }

    /** The plain text; throws when the MIC does not match (a wrong key, nonce or a changed frame). */
    public static byte[] decrypt(ResultBean encrypted, byte[] key, byte[] aad, int micBits) throws InvalidCipherTextException {
        byte[] sealed = new byte[encrypted.getCiphertext().length + encrypted.getMic().length];
        System.arraycopy(encrypted.getCiphertext(), 0, sealed, 0, encrypted.getCiphertext().length);
        System.arraycopy(encrypted.getMic(), 0, sealed, encrypted.getCiphertext().length, encrypted.getMic().length);
        return run(false, sealed, key, encrypted.getNonce(), aad, micBits);
    }

    private static byte[] run(boolean encrypt, byte[] data, byte[] key, byte[] nonce, byte[] aad, int micBits) throws InvalidCipherTextException {
        CCMModeCipher cipher = CCMBlockCipher.newInstance(AESEngine.newInstance());
        cipher.init(encrypt, new AEADParameters(new KeyParameter(key), micBits, nonce, aad));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int length = cipher.processBytes(data, 0, data.length, out, 0);
        length += cipher.doFinal(out, length);
        return Arrays.copyOf(out, length);
    }

    /** A sealed message: the ciphertext, its MIC and the nonce it was sealed with. */
    public static class ResultBean {
        private final byte[] ciphertext;
        private final byte[] mic;
        private final byte[] nonce;

        public ResultBean(byte[] ciphertext, byte[] mic, byte[] nonce) {
            this.ciphertext = ciphertext;
            this.mic = mic;
            this.nonce = nonce;
        }

        public byte[] getCiphertext() {
            return ciphertext;
        }

        public byte[] getMic() {
            return mic;
        }

        public byte[] getNonce() {
            return nonce;
        }
    }
}
