package app.callback;

public class Placeholder {
}
