/*
 * Builds a new object for a small integer code fixed at construction, so one Supplier class can
 * serve many unrelated factory needs. Each get() call switches on kind and, for most codes,
 * returns a newly created instance: SVCB parameter objects for codes 0–6, zip extra-field objects
 * for 7–20, and I/O buffers or exceptions for 21–27. Code 28 yields null and any other code yields
 * a one-space string. The object holds no state besides kind, and get() may be called any number
 * of times.
 */
package com.calverex.sdk.mdns.dnsjava;

import java.io.IOException;
import java.util.function.Supplier;
import java.util.zip.CRC32;

import org.apache.commons.compress.archivers.zip.AsiExtraField;
import org.apache.commons.compress.archivers.zip.JarMarker;
import org.apache.commons.compress.archivers.zip.ResourceAlignmentExtraField;
import org.apache.commons.compress.archivers.zip.UnicodeCommentExtraField;
import org.apache.commons.compress.archivers.zip.UnicodePathExtraField;
import org.apache.commons.compress.archivers.zip.X000A_NTFS;
import org.apache.commons.compress.archivers.zip.X0014_X509Certificates;
import org.apache.commons.compress.archivers.zip.X0015_CertificateIdForFile;
import org.apache.commons.compress.archivers.zip.X0016_CertificateIdForCentralDirectory;
import org.apache.commons.compress.archivers.zip.X0017_StrongEncryptionHeader;
import org.apache.commons.compress.archivers.zip.X0019_EncryptionRecipientCertificateList;
import org.apache.commons.compress.archivers.zip.X5455_ExtendedTimestamp;
import org.apache.commons.compress.archivers.zip.X7875_NewUnix;
import org.apache.commons.compress.archivers.zip.Zip64ExtendedInformationExtraField;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.BrokenInputStream;
import org.apache.commons.io.input.BrokenReader;
import org.apache.commons.io.input.ReadAheadInputStream;
import org.apache.commons.io.output.BrokenOutputStream;
import org.apache.commons.io.output.BrokenWriter;
import org.apache.tools.ant.DefaultLogger;

public final class ObjectSupplier implements Supplier {
    /**
     * Set once by the constructor and never changed; it picks the branch in get(), and any value
     * outside 0–28 falls to the default branch.
     */
    public final int kind;

    @Override // java.util.function.Supplier
    public final Object get() {
        switch (this.kind) {
            case 0: {
                return new SVCBBase.ParameterMandatory();
            }
            case 1: {
                return new SVCBBase.ParameterAlpn();
            }
            case 2: {
                return new SVCBBase.ParameterNoDefaultAlpn();
            }
            case 3: {
                return new SVCBBase.ParameterPort();
            }
            case 4: {
                return new SVCBBase.ParameterIpv4Hint();
            }
            case 5: {
                return new SVCBBase.ParameterEch();
            }
            case 6: {
                return new SVCBBase.ParameterIpv6Hint();
            }
            case 7: {
                // This is the only extra field that gets state assigned after construction: an
                // empty string and its own new CRC32 checksum, so no two returned instances share
                // a checksum object.
                AsiExtraField field = new AsiExtraField();
                field.d = "";
                field.f = new CRC32();
                return field;
            }
            case 8: {
                return new Zip64ExtendedInformationExtraField();
            }
            case 9: {
                return new X000A_NTFS();
            }
            case 10: {
                // Codes 10–14 each pass a static value of the same class into its constructor.
                return new X0014_X509Certificates(X0014_X509Certificates.d);
            }
            case 11: {
                return new X0015_CertificateIdForFile(X0015_CertificateIdForFile.d);
            }
            case 12: {
                return new X0016_CertificateIdForCentralDirectory(X0016_CertificateIdForCentralDirectory.d);
            }
            case 13: {
                return new X0017_StrongEncryptionHeader(X0017_StrongEncryptionHeader.e);
            }
            case 14: {
                return new X0019_EncryptionRecipientCertificateList(X0019_EncryptionRecipientCertificateList.d);
            }
            case 15: {
                return new ResourceAlignmentExtraField();
            }
            case 16: {
                return new X5455_ExtendedTimestamp();
            }
            case 17: {
                return new X7875_NewUnix();
            }
            case 18: {
                return new JarMarker();
            }
            case 19: {
                return new UnicodePathExtraField();
            }
            case 20: {
                return new UnicodeCommentExtraField();
            }
            case 21: {
                // static reads below only make sure the owning class is initialized
                byte[] ioUtilsValue = IOUtils.a;
                // A new 8192-element buffer is made on every call, so each caller owns its buffer
                // and can reuse it without affecting others.
                return new byte[8192];
            }
            case 22: {
                byte[] ioUtilsValue = IOUtils.a;
                return new char[8192];
            }
            case 23: {
                int brokenInputValue = BrokenInputStream.b;
                // The exception is returned, not thrown; the caller decides whether and when to
                // throw it.
                return new IOException("Broken input stream");
            }
            case 24: {
                int brokenReaderValue = BrokenReader.b;
                return new IOException("Broken reader");
            }
            case 25: {
                ThreadLocal readAheadValue = ReadAheadInputStream.o;
                // A one-element array, created fresh per call.
                return new byte[1];
            }
            case 26: {
                int brokenOutputValue = BrokenOutputStream.b;
                return new IOException("Broken output stream");
            }
            case 27: {
                int brokenWriterValue = BrokenWriter.b;
                return new IOException("Broken writer");
            }
            case 28: {
                // Callers using code 28 must expect a null result.
                return null;
            }
            default: {
                int loggerValue = DefaultLogger.a;
                // Any other code, including negative ones, returns the same one-space string
                // literal each time.
                return " ";
            }
        }
    }

    /**
     * The code is not checked here; an unknown value only shows up as the default result from
     * get().
     */
    public ObjectSupplier(int i) {
        this.kind = i;
    }
}
