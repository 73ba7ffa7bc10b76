<tileset name="MoneyBag" tilewidth="20" tileheight="20"><image source="MoneyBag.png" width="40" height="40"/></tileset>
