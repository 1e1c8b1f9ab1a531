/*
 * Turns one merge-paths object of a Lottie JSON stream into a MergePaths. parse walks the object's
 * names and matches each against NAMES by its index. If a name repeats, the last value read wins.
 * parse stops at the end of the object without consuming it, so the caller ends the object.
 */
package app.core;

import com.airbnb.lottie.model.content.MergePaths;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class MergePathsParser {
    /**
     * The order of these names must match the switch cases: 0 nm, 1 mm, 2 hd.
     */
    public static final JsonReader.Options NAMES = JsonReader.Options.of("nm", "mm", "hd");

    /**
     * Reads the fields of an already opened object. Missing fields stay null or false, and unknown
     * names are skipped together with their values.
     */
    public static MergePaths parse(JsonReader reader) throws IOException {
        String name = null;
        MergePaths.MergePathsMode mode = null;
        boolean hidden = false;

        while (reader.hasNext()) {
            switch(reader.selectName(NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    // The mode arrives as an integer id, and forId maps that id to a
                    // MergePathsMode.
                    mode = MergePaths.MergePathsMode.forId(reader.nextInt());
                    break;

                case 2:
                    hidden = reader.nextBoolean();
                    break;

                default:
                    // Skipping both the name and its value leaves the reader on the next name.
                    reader.skipName();
                    reader.skipValue();
            }
        }
        return new MergePaths(name, mode, hidden);
    }
}
