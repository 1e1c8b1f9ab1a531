/*
 * Relays changes of one trim's three animated values. The constructor subscribes this object to
 * the start, end and offset animations, and each change of any of them calls every listener added
 * through addListener. TrimPathCollector reads the current values and the hidden flag when it
 * trims a path.
 */
package app.core;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.ArrayList;
import java.util.List;

/**
 * A trim of the paths beside it: start and end in percent, offset in degrees. Its listeners hear
 * when any of the three values changes.
 */
public class TrimPath implements Content, BaseKeyframeAnimation.UpdateListener {
    public final String name;
    public final ShapeTrimPath.Type type;
    public final BaseKeyframeAnimation<?, Float> start;
    public final BaseKeyframeAnimation<?, Float> end;
    public final BaseKeyframeAnimation<?, Float> offset;
    public final boolean hidden;
    public final List<BaseKeyframeAnimation.UpdateListener> listeners = new ArrayList<>();

    public TrimPath(String name, ShapeTrimPath.Type type, BaseKeyframeAnimation<?, Float> start,
                    BaseKeyframeAnimation<?, Float> end, BaseKeyframeAnimation<?, Float> offset, boolean hidden) {
        this.name = name;
        this.type = type;
        this.start = start;
        this.end = end;
        this.offset = offset;
        this.hidden = hidden;
        // Subscribing in the constructor makes the relay live as soon as the object exists.
        start.addUpdateListener(this);
        end.addUpdateListener(this);
        offset.addUpdateListener(this);
    }

    @Override
    public void onValuesChanged() {
        // Listeners run in the order added; one added twice is called twice.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValuesChanged();
        }
    }

    /**
     * Nothing is kept from the neighbouring contents.
     */
    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    }

    @Override
    public String getName() {
        return name;
    }

    public void addListener(BaseKeyframeAnimation.UpdateListener listener) {
        listeners.add(listener);
    }

    public ShapeTrimPath.Type getType() {
        return type;
    }
}
