/*
 * Feeds objects into a DependencyAnalyzer through the Consumer interface, and the kind fixed at
 * construction picks the route: kind 0 adds each accepted object as a class path, and every other
 * kind adds it as a root class name.
 */
package app.depend;

import java.util.function.Consumer;

import org.apache.tools.ant.types.Path;
import org.apache.tools.ant.util.depend.DependencyAnalyzer;

    /**
     * Custom Consumer implementation that is provided a {@link Path},
     * or {@link String}.
     */
    public final class DependencyConsumer implements Consumer {

        public final int kind;
        public final DependencyAnalyzer analyzer;
        public DependencyConsumer(final DependencyAnalyzer analyzer, final int kind) {
            this.kind = kind;
            this.analyzer = analyzer;
        }

        @Override
            public final void accept(final Object obj) {
                switch (this.kind) {
                    case 0:
                        // The object must match the kind, so a String arriving under kind 0 fails
                        // this cast with ClassCastException.
                        this.analyzer.addClassPath((Path)obj);
                        break;
                    default:
                        this.analyzer.addRootClass((String)obj);
                }
            }
    }
