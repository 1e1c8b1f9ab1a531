package app.core;

import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.content.ShapeGroup;

import java.util.List;

/**
 * Lottie's model of a named group of shapes.
 */
public class ContainerModel extends ShapeGroup {
    public ContainerModel(String name, List<ContentModel> items, boolean hidden) {
        super(name, items, hidden);
    }
}
