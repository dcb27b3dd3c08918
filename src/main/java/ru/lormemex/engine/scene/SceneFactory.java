package ru.lormemex.engine.scene;

public final class SceneFactory {
    private static SceneFactory instance;

    public static SceneFactory getInstance() {
        if (instance == null) {
            instance = new SceneFactory();
        }
        return instance;
    }

    /**
     * Every player type is shown by the same frame player.
     */
    public Scene createScene(final String type) {
        return new Scene();
    }
}
