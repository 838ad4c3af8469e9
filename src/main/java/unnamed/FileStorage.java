package unnamed;

import android.content.Context;

import com.dorsano.android.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

/**
 * file storage access object.
 */
public final class FileStorage {

    /** CTOR.     */
    private FileStorage() {
        //
    }

    /**
     * Log stack trace.
     *
     * @param t the exception to log
     */
    public static void logStackTrace(final Throwable t) {
        final StringBuilder buff = new StringBuilder();
        // Serialize stack trace to String for simple logging
        t.printStackTrace(new PrintStream(new StringBuilderOutputStream(buff)));
        buff.toString();
        LogLevel.ERR.ordinal();
    }

    /** context. */
    private Context context;

    /**
     * CTOR.
     *
     * @param ctx the context for this file access.
     */
    public FileStorage(final Context ctx) {
        this.context = ctx;
    }

    /**
     * saves the map data to a file.
     *
     * @param filename the filename
     * @param data the map object to save to a file.
     */
    public void saveMap(final String filename, final Map data) {
        java.io.FileOutputStream fos = null;
        java.io.ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE overwrites any existing file of that name and keeps it private to the
            // app.
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            oos = new java.io.ObjectOutputStream(fos);
            // Every key and value in data must be Serializable. A NotSerializableException is an
            // IOException, so it is ignored like any other write failure.
            oos.writeObject(data);
            oos.flush();

        } catch (java.io.IOException e) {
            // write failures are ignored
        } finally {
            try {
                // Closing the object stream also closes fos.
                if (oos != null) {
                    oos.close();
                } else if (fos != null) {
                    fos.close();
                }
            } catch (java.io.IOException e) {
                // close failures are ignored like write failures
            }
        }
    }

    /**
     * load a map from file.
     * @param filename the filename
     * @return the HashMap
     * @throws ServiceException on error.
     */
    @SuppressWarnings("unused")
    public HashMap loadMap(final String filename) throws ServiceException {
        // A missing file is not reported by returning null. Every failure, including that one,
        // becomes a ServiceException.
        FileInputStream fis = null;
        ObjectInputStream is = null;
        HashMap data = null;
        HashMap<String, Object> loadedData = null;
        try {
            fis = context.openFileInput(filename);
            is = new ObjectInputStream(fis);
            // The cast is unchecked. A file holding an object that is not a HashMap throws
            // ClassCastException, which is not wrapped.
            loadedData = (HashMap<String, Object>) is.readObject();
            data = loadedData;

        } catch (java.io.FileNotFoundException e) {
            throw new ServiceException(e);
        } catch (java.io.StreamCorruptedException e) {
            throw new ServiceException(e);
        } catch (java.io.IOException e) {
            throw new ServiceException(e);
        } catch (ClassNotFoundException e) {
            throw new ServiceException(e);
        } finally {
            try {
                // Closing the object stream also closes fis.
                if (is != null) {
                    is.close();
                }

            } catch (java.io.IOException e) {
                throw new ServiceException(e);
            }
        }
        return data;
    }

    /**
     * read the brands.
     *
     * @return the stringified brands list
     * @throws ServiceException on error.
     */
    public String readBrands() throws ServiceException {
        InputStream stream = context.getResources().openRawResource(R.raw.brands);
        ByteArrayOutputStream out = null;
        String brands = null;
        try {
            // Reads the whole resource in one call into a buffer sized by available().
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            out = new ByteArrayOutputStream();
            out.write(buffer);
            out.close();
            stream.close();
            // toString() decodes with the platform default charset.
            brands = out.toString();
        } catch (java.io.IOException e) {
            throw new ServiceException(e);
        } finally {
            try {
                if (out != null) {
                    // ByteArrayOutputStream.close() has no effect, so closing out again here is
                    // harmless.
                    out.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (java.io.IOException e) {
                throw new ServiceException(e);
            }
        }
        return brands;
    }
}
