package model;

/**
 * Stand-in for a library internal that AppHelpers builds: a file's name and contents.
 */
public class FileEntry {

    public final String filename;
    public final byte[] contents;

    FileEntry(String filename, byte[] contents) {
        this.filename = filename;
        this.contents = contents;
    }

    public static class Builder {

        private String filename;
        private byte[] contents;

        public Builder setFilename(String filename) {
            this.filename = filename;
            return this;
        }

        public Builder setContents(byte[] contents) {
            this.contents = contents;
            return this;
        }

        public FileEntry build() {
            return new FileEntry(filename, contents);
        }
    }
}
