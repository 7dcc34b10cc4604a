/*
 * Carries one fragment of a file: its name (tag 0), the fragment bytes (tag 1), an optional
 * description (tag 2), and the total fragment count and this fragment's index (tags 3 and 4).
 * Every tag except the description is required on read and written without a null check.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FileBaseInfo extends JceStruct {
    public String fileName = "";
    public byte[] data = null;
    public String description = "";
    public int totalFragment = 0;
    public int curFragment = 0;

    
    public FileBaseInfo(String fileName, byte[] data, String description, int totalFragment, int curFragment) {
        this.fileName = fileName;
        this.data = data;
        this.description = description;
        this.totalFragment = totalFragment;
        this.curFragment = curFragment;
    }

    public FileBaseInfo() {
    }

    /**
     * The one-byte array only tells the stream to decode tag 1 as a byte array.
     */
    static byte[] cache_data = new byte[1];

    static {
        cache_data[0] = 0;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream){
        fileName = jceInputStream.readString(0, true);
        data = jceInputStream.read(cache_data, 1, true);
        description = jceInputStream.readString(2, false);
        // Tags are read in ascending order from 0 to 4, matching the write order. Tags 3 and 4
        // still fail to decode if missing, even though tag 2 before them is optional.
        totalFragment = jceInputStream.read(totalFragment, 3, true);
        curFragment = jceInputStream.read(curFragment, 4, true);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(fileName, 0);
        jceOutputStream.write(data, 1);
        if (null != description) {
            jceOutputStream.write(description, 2);
        }
        jceOutputStream.write(totalFragment, 3);
        jceOutputStream.write(curFragment, 4);
    }
}
