<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>News</title></head>
<body><h2>CCES news</h2><ul><li>TravCalc 2 is out.</li><li>Survey host stand-in.</li></ul></body></html>
