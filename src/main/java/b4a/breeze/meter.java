package b4a.breeze;

public class meter {
    // The unit that the meter shows its speeds in.
    public static String _unit = "";

public static String  _process_globals() throws Exception{
_unit = "m/s";
return "";
}
}
