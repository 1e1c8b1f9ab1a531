package app.core;

import com.airbnb.lottie.model.content.MergePaths;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class MaskParser {
    /**
     * The order of these names must match the switch cases: 0 nm, 1 mm, 2 hd.
     */
    public static final JsonReader.Options maskNames = JsonReader.Options.of("nm", "mm", "hd");

    /**
     * Reads the fields of an already opened object. Missing fields stay null or false, and unknown
     * names are skipped together with their values.
     */
    public static MergePaths parseMask(JsonReader reader) throws IOException {
        String name = null;
        MergePaths.MergePathsMode maskMode = null;
        boolean inverted = false;

        while (reader.hasNext()) {
            switch(reader.selectName(maskNames)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    maskMode = MergePaths.MergePathsMode.forId(reader.nextInt());
                    break;

                case 2:
                    inverted = reader.nextBoolean();
                    break;

                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }
        return new MergePaths(name, maskMode, inverted);
    }
}
