/*
 * Holds a shape layer's content models; the list is kept as given, not copied, so later changes to
 * it show through getShapes.
 */
package app.core;

import com.airbnb.lottie.model.content.ContentModel;

import java.util.List;

/**
 * The model of a shape layer: its shapes.
 */
public class LayerModel {
    public final List<ContentModel> shapes;

    public LayerModel(List<ContentModel> shapes) {
        this.shapes = shapes;
    }

    public List<ContentModel> getShapes() {
        return shapes;
    }
}
