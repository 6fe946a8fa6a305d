// Stand-in for VerticalTabLayout, which no registry here serves.
package q.rorbin.verticaltablayout.widget;

/** The parts a tab is described by. */
public interface ITabView {
    /** A tab's text, its size in sp, and its colours when selected and not. */
    class TabTitle {
        final String content;
        final int textSize;
        final int selectedColor;
        final int normalColor;

        private TabTitle(Builder builder) {
            content = builder.content;
            textSize = builder.textSize;
            selectedColor = builder.selectedColor;
            normalColor = builder.normalColor;
        }

        public static class Builder {
            private String content = "";
            private int textSize = 16;
            private int selectedColor = 0xFF000000;
            private int normalColor = 0xFF888888;

            public Builder setTextColor(int colorSelected, int colorNormal) {
                selectedColor = colorSelected;
                normalColor = colorNormal;
                return this;
            }

            public Builder setTextSize(int sizeSp) {
                textSize = sizeSp;
                return this;
            }

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }

    class TabBadge {
    }

    class TabIcon {
    }
}
